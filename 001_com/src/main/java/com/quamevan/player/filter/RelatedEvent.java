/*
 * EventBus message carrying an int action code or a Boolean flag.
 */
package com.quamevan.player.filter;

public class RelatedEvent {
    public int action;

    public RelatedEvent(Boolean bol) {
        this.bol=bol;

    }

    public RelatedEvent(int action){
        this.action=action;

    }

    public RelatedEvent() {
    }

    public  Boolean bol;

}
