/*
 * Runs as a started service that watches GPS status and publishes the number of visible
 * satellites. On creation it fetches the location manager and registers a status listener. On each
 * status event the listener checks fine-location permission, counts satellites through
 * GetGPSStatus and posts the single shared count object on the default EventBus. On destruction it
 * unregisters the listener and clears both the manager and listener fields, so any late callback
 * does nothing.
 */
package com.renrebex.locus;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.renrebex.entity.EntityGPSCount;
import com.renrebex.utils.YetuLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GPSService extends Service {


	public LocationManager locationManager;

	/**
	 * One instance is reused and reposted for every event, so subscribers receive the same object
	 * each time with an updated count.
	 */
	private EntityGPSCount entityGPSCount= new EntityGPSCount();


    public void onCreate() {
		super.onCreate();
		initLocalGPSData();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		stopGPS();
	}

	private synchronized void initLocalGPSData() {
		if (locationManager == null) {
			// Fetched only when null; stopGPS resets it to null, so a later call fetches it again.
			locationManager = (LocationManager) this.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}

//Only register for GPS status updates when location permission is granted
		if (ContextCompat.checkSelfPermission(GPSService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				// The field is assigned when the service is constructed, so it is non-null here
				// unless stopGPS has already cleared it.
				if (statusListener != null) {
					locationManager.addGpsStatusListener(statusListener);
				} else {
					locationManager.addGpsStatusListener(new GpsStatus.Listener() {
						@Override
						public void onGpsStatusChanged(int event) {
							if (locationManager != null) {
								if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
									entityGPSCount.setGPSCount(0) ;
									EventBus.getDefault().post(entityGPSCount);
									return ;
								}

								if (locationManager != null) {

									try {
										GpsStatus gpsstatus = locationManager.getGpsStatus(null);
										entityGPSCount.setGPSCount(GetGPSStatus(event, gpsstatus)) ;

									} catch (NullPointerException e) {
										YetuLog.e(e.toString());

									}
									EventBus.getDefault().post(entityGPSCount);
								}
							}
						}
					});
				}
			} catch (Exception ex) {
				YetuLog.e(ex.toString());
			}
		}
	}

	public synchronized void stopGPS() {
// The listener can only be removed while location permission is granted
		if (locationManager != null) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)  == PackageManager.PERMISSION_GRANTED) {
				if (statusListener != null)
				if (locationManager != null) {
					locationManager.removeGpsStatusListener(statusListener);
				}
			}

		}

		// Clearing the manager makes any callback still arriving skip posting, since both
		// listeners check it first.
		locationManager = null;
		statusListener = null;
	}


	public GpsStatus.Listener statusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			if (locationManager != null) {
				// Without fine location the count is forced to 0 and posted, so subscribers see no
				// satellites rather than a stale number.
				if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					entityGPSCount.setGPSCount(0) ;
					EventBus.getDefault().post(entityGPSCount);
					return ;
				}


				if (locationManager != null) {
					// If getGpsStatus throws a NullPointerException, the count keeps its previous
					// value, yet it is still posted below.
					try {
						GpsStatus gpsstatus = locationManager.getGpsStatus(null);
						entityGPSCount.setGPSCount(GetGPSStatus(event, gpsstatus)) ;

					} catch (NullPointerException e) {
						YetuLog.e(e.toString());

					}
					EventBus.getDefault().post(entityGPSCount);
				}
			}
		}
	};

	/**
	 * Returns 0 for a null status or for any event other than a satellite status update; for
	 * example, a status update listing 7 satellites yields 7.
	 */
	private int GetGPSStatus(int event, GpsStatus gpsstatus) {
		int ret = 0;
      if (gpsstatus != null) {
         switch (event) {
           case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

               // Get max satellite which can connect to GPS.
               int maxSatellites = gpsstatus.getMaxSatellites();

               Iterator<GpsSatellite> iters = gpsstatus.getSatellites().iterator();
               List<GpsSatellite> satelliteList = new ArrayList<>();
               satelliteList.clear();

               // Count every satellite reported in the current status
               while (iters.hasNext() && maxSatellites >= 0) {
               	GpsSatellite gpsSatellite = iters.next();
               	satelliteList.add(gpsSatellite);
               }
				ret = satelliteList.size();
		}
      }
		return ret;
	}
}
