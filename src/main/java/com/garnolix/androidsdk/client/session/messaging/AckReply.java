package com.garnolix.androidsdk.client.session.messaging;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

/**
 * Given to a handler whose event carried an ack id; answering it sends the REPLY frame.
 */
class AckReply extends GarnoLixCallback<List<Object>> {
    final MessageBus bus;
    final int ack;

    AckReply(MessageBus bus, int ack) {
        this.bus = bus;
        this.ack = ack;
    }

    @Override
    public void onResponse(List<Object> args) {
        bus.reply(ack, args);
    }
}
