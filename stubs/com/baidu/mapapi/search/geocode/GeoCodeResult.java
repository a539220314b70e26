// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: the answer to
// an address-to-point search (the app never asks one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
