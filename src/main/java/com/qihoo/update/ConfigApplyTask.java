package com.qihoo.update;

class ConfigApplyTask implements Runnable {
    final UpdateConfig config;
    ConfigApplyTask(UpdateConfig c){
        this.config = c;
    }
    @Override
    public void run() {
        this.config.apply();
    }
}
