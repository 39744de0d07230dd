package com.qihoo.update;

class QueryFailTask implements Runnable {
    final QueryTask task;
    QueryFailTask(QueryTask t){
        this.task = t;
    }
    @Override
    public void run() {
        if(task.engine.hasCallback(task.request)) {
            task.done[0] = false;
            task.request.callback.onResult(false, 1, task.request, null);
            task.request.callback = null;
            return;
        }
    }
}
