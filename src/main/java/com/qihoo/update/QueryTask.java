package com.qihoo.update;

class QueryTask implements Runnable {
    final UpdateEngine engine;
    final UpdateRequest request;
    final Boolean[] done;

    QueryTask(UpdateEngine engine, UpdateRequest request, Boolean[] done) {
        this.engine = engine;
        this.request = request;
        this.done = done;
    }

    @Override
    public void run() {
        if(!engine.worker.queryUpdateInfo(request)) {
            engine.mainHandler.post(new QueryFailTask(this));
            return;
        }
        engine.worker.verifyAppStoreSignature();
        engine.mainHandler.post(new QuerySuccessTask(this));
    }
}
