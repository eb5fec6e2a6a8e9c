package com.quamevan.player.common.ad;

public class OrderInfo {
    private String name;

    public String getName() {
        return name;
    }
}
