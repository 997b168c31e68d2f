package com.common.mvp;

public class ModelImpl  {

    /**
     * Starts false. ModelImpl does not implement Model, so stopRequest never changes it.
     */
    public boolean isStopRequest = false;

}
