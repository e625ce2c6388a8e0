// Stand-in for the AMap search SDK: error of a search call.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
