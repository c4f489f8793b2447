package com.cmcc.model.ble;

public final class R {
    private R() {}
}
