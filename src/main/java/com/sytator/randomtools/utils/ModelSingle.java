/*
 * Process-wide holder of untyped Object slots, reached through a lazily created singleton; callers
 * store values with the setters and must cast what they read back. setInstance can replace the
 * shared instance or set it to null, in which case the next getInstance builds a fresh empty one.
 */
package com.sytator.randomtools.utils;

public class ModelSingle {
    private Object model;
    private Object mode2;
    private Object mode3;
    private Object systemMode;
    private Object HomeArea;
    private Object renyuan;
    private Object jiangpin;
    private static ModelSingle instance;

    public Object getJiangpin() {
        return jiangpin;
    }

    public void setJiangpin(Object jiangpin) {
        this.jiangpin = jiangpin;
    }

    public Object getRenyuan() {
        return renyuan;
    }

    public void setRenyuan(Object renyuan) {
        this.renyuan = renyuan;
    }

    public Object getHomeArea() {
        return HomeArea;
    }

    public void setHomeArea(Object homeArea) {
        HomeArea = homeArea;
    }

    public static void setInstance(ModelSingle instance) {
        ModelSingle.instance = instance;
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static ModelSingle getInstance() {
        if(instance == null) {
            instance = new ModelSingle();
        }
        return instance;
    }

    /**
     * Resets only the model slot; every other slot keeps its value.
     */
    public void clear(){
        this.model = null;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Object getMode2() {
        return mode2;
    }

    public void setMode2(Object mode2) {
        this.mode2 = mode2;
    }

    public Object getMode3() {
        return mode3;
    }

    public void setMode3(Object mode3) {
        this.mode3 = mode3;
    }

    public Object getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(Object systemMode) {
        this.systemMode = systemMode;
    }
}
