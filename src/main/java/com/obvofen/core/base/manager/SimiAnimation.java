/*
 * Plain holder of four int animation values, for enter, exit, pop-enter and pop-exit, with one
 * getter and setter each. Nothing checks the values, and unset fields read as 0.
 */
package com.obvofen.core.base.manager;

public class SimiAnimation {

    protected int mAniEnter;

    protected int mAniExit;

    protected int mAniPopEnter;

    protected int mAniPopExit;

    public int getAniExit() {
        return mAniExit;
    }

    public void setAniExit(int aniExit) {
        this.mAniExit = aniExit;
    }

    public int getAniEnter() {
        return mAniEnter;
    }

    public void setAniEnter(int aniEnter) {
        this.mAniEnter = aniEnter;
    }

    public int getAniPopExit() {
        return mAniPopExit;
    }

    public void setAniPopExit(int aniPopExit) {
        this.mAniPopExit = aniPopExit;
    }

    public int getAniPopEnter() {
        return mAniPopEnter;
    }

    public void setAniPopEnter(int aniPopEnter) {
        this.mAniPopEnter = aniPopEnter;
    }

}
