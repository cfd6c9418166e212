package com.garbeno.room.controller.core.model;

public final class R {
    private R() {}
}
