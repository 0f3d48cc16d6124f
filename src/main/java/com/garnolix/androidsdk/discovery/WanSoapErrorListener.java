package com.garnolix.androidsdk.discovery;

class WanSoapErrorListener implements c.a.a.s.a_2 {
    final WanSoapTask wanTask;

    WanSoapErrorListener(WanSoapTask wanTask) {
        this.wanTask = wanTask;
    }

    @Override // c.a.a.s.a_2
    public void a(c.a.a.x error) {
        // A failed SOAP call is not retried; the queue just moves on to the next pending action,
        // so one bad action never stalls the rest.
        this.wanTask.performNextRequest();
    }
}
