// Stand-in for the Observable of the Qupai video SDK, not served by Maven Central (as java.util.Observable): tells its observers of a change.
package com.duanqu.qupai.utils;

import java.util.ArrayList;
import java.util.List;

public class Observable {

    private final List<Observer> observers = new ArrayList<Observer>();

    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyObservers(Object data) {
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.update(this, data);
        }
    }
}
