package com.quamevan.player.common.ad;

import java.util.List;

/**
 * The ad providers in the order the server wants them tried.
 */
public class AdOrder {
    private List<OrderInfo> order;

    public List<OrderInfo> getOrder() {
        return order;
    }
}
