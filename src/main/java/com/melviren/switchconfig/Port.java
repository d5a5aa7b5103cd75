/*
 * Stores one port's master flag, VLAN ID, frame-type text and VLAN type, and the constructor sets
 * each value through its setter. The VLAN type enum pairs each constant with display text that
 * differs from its name.
 */
package com.melviren.switchconfig;

import com.melviren.switchtool.SwitchToolGUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Port {
	public enum VlanType_en {
		tagged("802.1Q-based"),
		portbased("port-based");
		
		private String vlanName;
		VlanType_en(String Name) {
			this.vlanName = Name;
		}
		@Override
		public String toString(){
			return this.vlanName;
		}
		/**
		 * Matches display text first and the constant name second, both ignoring case, so
		 * "Port-Based" and "PORTBASED" both give portbased; anything else throws
		 * IllegalArgumentException.
		 */
		public static VlanType_en fromString(String text) {
		    for (VlanType_en value : VlanType_en.values()) {
		        if (value.toString().equalsIgnoreCase(text)) {
		            return value;
		        }
		    }
		    for (VlanType_en value : VlanType_en.values()) {
		        if (value.name().equalsIgnoreCase(text)) {
		            return value;
		        }
		    }
		    throw new IllegalArgumentException("No constant with text " + text + " found");
		} 
	}
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	/**
	 * These fields are package-private so Switch can read them directly when it snapshots and
	 * compares ports.
	 */
	boolean isMaster;
    int  vid;
    String frameType;
    VlanType_en vlanType;
    
    public Port(boolean isMaster, int vid, String frameType, VlanType_en vlanType) {
        this.setMaster(isMaster);
    	this.setVid(vid);
    	this.setFrameType(frameType);
    	this.setVlanType(vlanType);
    }

	public boolean isMaster() {
		return isMaster;
	}

	public void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getFrameType() {
		return frameType;
	}

	public void setFrameType(String frametype) {
		this.frameType = frametype;
	}

	public VlanType_en getVlanType() {
		return vlanType;
	}

	public void setVlanType(VlanType_en vlanType) {
		this.vlanType = vlanType;
	}

}
