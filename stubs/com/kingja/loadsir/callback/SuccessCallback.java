package com.kingja.loadsir.callback;

/** Stand-in for LoadSir's SuccessCallback: the state that shows the wrapped content itself. */
public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
