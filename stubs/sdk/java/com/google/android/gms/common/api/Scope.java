// Stand-in for Play services' Scope: a token naming an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
