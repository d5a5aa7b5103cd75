package com.melviren.switchconfig;

/**
 * One port mirroring filter: the destination port and, indexed by port number
 * (Switch.PortMappType.toInt()), the ports whose received and transmitted frames are mirrored.
 */
public class GlobalMirror {
	public Switch.PortMappType SelectedPortBasedMirrorPort;
	public Boolean IsMirrorFilterOn = false;
	public Boolean[] MirroredRxPorts;
	public Boolean[] MirroredTxPorts;

	/**
	 * True when Port is the destination port of this filter.
	 */
	public boolean isMirrorPort(Switch.PortMappType Port) {
		return SelectedPortBasedMirrorPort == Port;
	}
}
