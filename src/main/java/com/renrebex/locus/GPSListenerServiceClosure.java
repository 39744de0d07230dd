package com.renrebex.locus;

class GPSListenerServiceClosure implements Runnable {
	GPSListenerService service;

	@Override
	public void run() {
		try {
			// Waits one second, then asks the service to send SHOW_TIME; any failure is ignored.
			Thread.sleep(1000);
			service.sendMsg(GPSListenerService.SHOW_TIME);
		} catch (Exception e) {
		}
	}

}
