package com.qihoo.update;

class QuerySuccessTask implements Runnable {
    final QueryTask task;
    QuerySuccessTask(QueryTask t){
        this.task = t;
    }
    @Override
    public void run() {
        if(task.engine.hasCallback(task.request)) {
            task.engine.handleQueryResult(task.request, task.done);
            task.request.callback = null;
        }
    }
}
