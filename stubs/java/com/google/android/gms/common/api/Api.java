// Stand-in for com.google.android.gms.common.api.Api (Play services base): names an API a
// GoogleApiClient is built with (here only Drive.API).
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
