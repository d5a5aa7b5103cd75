/*
 * Keeps the editable switch configuration in static fields: ports by number, two global mirror
 * slots and VLAN entries in insertion order, each with a private snapshot copy.
 * copyToInternalMemory fills the snapshot with copies, and switchConfigHasChanged compares the
 * live fields against it one field at a time. The snapshot must be taken before any comparison.
 * Because everything is static, all callers share one configuration.
 */
package com.melviren.switchconfig;

import com.melviren.switchtool.SwitchToolGUI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Switch {
	/**
	 * Maps named ports to port numbers, with NONE mapping to 0. The numbers are distinct across
	 * the constants, so fromInt finds at most one.
	 */
	public enum PortMappType {
		NONE(0),
		AETH1(4),
		AETH2(5),
		AETH3(9),
		AETH4(10),
		AETH5(6),
		AETH6(7),
		ETH1(8),
		ETH2(11);
		
		int portNo;
		private PortMappType(int PortNo){
			this.portNo = PortNo;
		}
	    public int toInt() {
	        return this.portNo;
	    }		
	    /**
	     * Searches the constants one by one, so 9 gives AETH3; a number with no constant, such as
	     * 1, throws IllegalArgumentException.
	     */
	    public static PortMappType fromInt(int Number){		    
		    for (PortMappType value : PortMappType.values()) {
		        if (value.toInt() == Number) {
		            return value;
		        }
		    }
		    throw new IllegalArgumentException("No constant with \"" + Number + "\" found");
	    }
	    /**
	     * Compares against the default constant name ignoring case, so "eth2" gives ETH2.
	     */
	    public static PortMappType fromString(String text) {
		    for (PortMappType value : PortMappType.values()) {
		        if (value.toString().equalsIgnoreCase(text)) {
		            return value;
		        }
		    }
		    throw new IllegalArgumentException("No constant with text " + text + " found");
	    }
	    
	}
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());
	/**
	 * Live configuration, read and modified by other classes and compared against the private
	 * copies below.
	 */
	public static HashMap<Integer, Port >ports = new HashMap<Integer, Port>();
	public static GlobalMirror[] globalMirrors = new GlobalMirror[2];
	public static LinkedHashMap<Integer, GlobalVlanEntry >GlobalVlans = new LinkedHashMap<Integer, GlobalVlanEntry>();

	/**
	 * Snapshot copies. copyToInternalMemory assigns fresh containers on each call, so entries from
	 * an earlier snapshot are discarded rather than merged.
	 */
	private static HashMap<Integer, Port >ports_internal = new HashMap<Integer, Port>();
	private static GlobalMirror[] globalMirrors_internal = new GlobalMirror[2];
	private static LinkedHashMap<Integer, GlobalVlanEntry >GlobalVlans_internal = new LinkedHashMap<Integer, GlobalVlanEntry>();
	
	/**
	 * Takes the change-detection snapshot. Ports are rebuilt as new Port objects, VLAN entries
	 * are cloned and mirror arrays copied, so later edits to live entries do not leak into the
	 * snapshot. Both globalMirrors slots must be non-null, or this throws NullPointerException.
	 */
	public static void copyToInternalMemory(){
		ports_internal = new HashMap<Integer, Port>();
		globalMirrors_internal = new GlobalMirror[2];
		GlobalVlans_internal = new LinkedHashMap<Integer, GlobalVlanEntry>();
		
		// copy ports -----------------------------------------------------
		for (Map.Entry<Integer, Port> portEntry : ports.entrySet())
		{
			// A new Port for each entry keeps later setter calls on the live port from changing
			// the snapshot.
			Port comparePortEntry = new Port(portEntry.getValue().isMaster, portEntry.getValue().vid, portEntry.getValue().frameType, portEntry.getValue().vlanType);
			ports_internal.put(portEntry.getKey(), comparePortEntry);
		}
		// copy Vlan entries --------------------------------------------
		for (Map.Entry<Integer, GlobalVlanEntry> vlanEntry : GlobalVlans.entrySet())
		{
			// The clone copies the member list, so adding or removing live member ports is
			// detected later.
			GlobalVlans_internal.put(vlanEntry.getKey(), (GlobalVlanEntry) vlanEntry.getValue().clone());
		}
		// copy global mirror setting ---------------------------------------
		globalMirrors_internal[0] = new GlobalMirror();
		globalMirrors_internal[1] = new GlobalMirror();
		globalMirrors_internal[0].SelectedPortBasedMirrorPort = globalMirrors[0].SelectedPortBasedMirrorPort;
		globalMirrors_internal[0].IsMirrorFilterOn = globalMirrors[0].IsMirrorFilterOn;
		globalMirrors_internal[0].MirroredRxPorts = globalMirrors[0].MirroredRxPorts.clone();
		globalMirrors_internal[0].MirroredTxPorts = globalMirrors[0].MirroredTxPorts.clone();
		globalMirrors_internal[1].SelectedPortBasedMirrorPort = globalMirrors[1].SelectedPortBasedMirrorPort;
		globalMirrors_internal[1].IsMirrorFilterOn = globalMirrors[1].IsMirrorFilterOn;
		globalMirrors_internal[1].MirroredRxPorts = globalMirrors[1].MirroredRxPorts.clone();
		globalMirrors_internal[1].MirroredTxPorts = globalMirrors[1].MirroredTxPorts.clone();
		
	    return;
	}
	/**
	 * Returns true at the first difference, checking ports, then VLANs, then both mirror slots,
	 * and returns false only if all of them match. copyToInternalMemory must have run after the
	 * port map was filled, because each live port key is looked up in the snapshot and the fields
	 * of the result are read.
	 */
	public static Boolean switchConfigHasChanged(){
		
		for (Map.Entry<Integer, Port> portEntry : ports.entrySet())
		{
		    Port comparePortEntry = ports_internal.get(portEntry.getKey());
		    if (!portEntry.getValue().frameType.equals(comparePortEntry.frameType)) return true;
		    if (portEntry.getValue().isMaster != comparePortEntry.isMaster) return true;
		    if ((portEntry.getValue().vid != comparePortEntry.vid)) return true;
		    if (portEntry.getValue().vlanType != comparePortEntry.vlanType) return true;
		}
		
		
		// A size mismatch means a VLAN was added or removed. When the sizes are equal, the lookup
		// for each key below catches a replaced key.
		if (GlobalVlans.size() != GlobalVlans_internal.size()) return true;
		for (Map.Entry<Integer, GlobalVlanEntry> vlanEntry : GlobalVlans.entrySet())
		{
			GlobalVlanEntry compareGlobVlanEntry = GlobalVlans_internal.get(vlanEntry.getKey());
			if (compareGlobVlanEntry == null) return true;
			// ArrayList.equals depends on order, so [1, 2] compared with [2, 1] counts as a
			// change.
			if (!vlanEntry.getValue().MemberPorts.equals(compareGlobVlanEntry.MemberPorts)) return true;
		}
		// global mirror setting ---------------------------------------
		if (!globalMirrors[0].SelectedPortBasedMirrorPort.equals(globalMirrors_internal[0].SelectedPortBasedMirrorPort)) return true;
		if (!globalMirrors[0].IsMirrorFilterOn.equals(globalMirrors_internal[0].IsMirrorFilterOn)) return true;
		// Arrays.equals compares element by element, so a cloned array with the same contents
		// counts as unchanged, where == would not.
		if (!Arrays.equals(globalMirrors[0].MirroredRxPorts, globalMirrors_internal[0].MirroredRxPorts)) return true;
		if (!Arrays.equals(globalMirrors[0].MirroredTxPorts, globalMirrors_internal[0].MirroredTxPorts)) return true;

		if (!globalMirrors[1].SelectedPortBasedMirrorPort.equals(globalMirrors_internal[1].SelectedPortBasedMirrorPort)) return true;
		if (!globalMirrors[1].IsMirrorFilterOn.equals(globalMirrors_internal[1].IsMirrorFilterOn)) return true;
		if (!Arrays.equals(globalMirrors[1].MirroredRxPorts, globalMirrors_internal[1].MirroredRxPorts)) return true;
		if (!Arrays.equals(globalMirrors[1].MirroredTxPorts, globalMirrors_internal[1].MirroredTxPorts)) return true;
		return false;
	}	
}
