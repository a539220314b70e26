// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something drawn over the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
