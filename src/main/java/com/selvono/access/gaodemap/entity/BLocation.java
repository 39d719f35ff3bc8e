/*
 * Plain serializable holder for coordinates and address parts, filled from a location fix or
 * copied in through GaodeMapInstance.setLocationInfo.
 */
package com.selvono.access.gaodemap.entity;

import java.io.Serializable;

/**
 *  <strong>注意:</strong>如果使用web实现的地图,则无需使用此类. <br /><br />
 * 封装定位坐标与地址信息的实体对象,与缓存地址数据使用 <br />
 */
public class BLocation implements Serializable{
	public double lantitude ; 
	public double longitude;
	public String addStrAll ;
	/** 省份 */
	public String province;
	/** 城市 */
	public String city;
	/** 区县 */
	public String district;
	public String street;
	public String streetNumber;
	/** 城市编码 */
	public String citycode;
}
