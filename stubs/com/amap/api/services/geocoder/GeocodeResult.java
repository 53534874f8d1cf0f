// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): named by the
// listener only; the code never geocodes an address, so none is made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
