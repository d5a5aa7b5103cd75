/*
 * Holds one VLAN's ID and member port numbers, reads and writes the members as comma-separated
 * text such as "1,2,3", and makes independent copies that Switch keeps as its change-detection
 * snapshot.
 */
package com.melviren.switchconfig;

import com.melviren.switchtool.SwitchToolGUI;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GlobalVlanEntry {
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	public Integer VId;
	public ArrayList<Integer> MemberPorts = new ArrayList<Integer>();

	@Override
	protected Object clone(){
		GlobalVlanEntry clone = new GlobalVlanEntry();
		clone.VId = this.VId;
		for (Integer memberPort : this.MemberPorts) {
			clone.MemberPorts.add(memberPort);
		}
		return clone;
	}
	
	
	public void MemberPortsFromString(String Memberports){
		String[] memports = Memberports.split(",");
		for (int i=0; i<memports.length; i++) {
	        try{
	        	// Unparsable tokens such as "x" or " 2" are skipped, and ports are appended
	        	// without clearing, so "1,x,3" adds 1 and 3.
	        	this.MemberPorts.add(Integer.parseInt(memports[i]));
	        } catch(NumberFormatException e){
	        	// Do Nothing here
	        	
	        }
		}
	}
	public String getMemberPortsAsString(){
		return MemberPorts.toString().replaceAll("\\[","").replaceAll("\\]","").replaceAll("\\s","");
	}
	
}
