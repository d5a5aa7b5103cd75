/*
 * Loads a JSON switch configuration, either the bundled default resource or a file on disk, into
 * the static Switch model, and writes the model back into the same JSON tree when saving. The
 * parsed tree is kept in a static field that loading sets and saving edits in place, so saveConfig
 * relies on an earlier load having set it. loadConfig first compares the file with the bundled
 * default, ignoring the user-editable values, and throws NotSerializableException when anything
 * else differs. loadFileToSwitchClass then fills ports, two mirror sets and VLAN entries and calls
 * Switch.copyToInternalMemory. Errors are logged with full stack traces, and loads report status
 * codes 0, 1 or 3.
 */
package com.melviren.jsonhandler;

import com.melviren.switchconfig.GlobalMirror;
import com.melviren.switchconfig.GlobalVlanEntry;
import com.melviren.switchconfig.Port;
import com.melviren.switchconfig.Switch;
import com.melviren.switchtool.SwitchToolGUI;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.org.webcompere.modelassert.json.JsonAssertions;
import uk.org.webcompere.modelassert.json.PathWildCard;
import uk.org.webcompere.modelassert.json.assertjson.AssertJson;

public class JSONhandler {

	/**
	 * Classpath resource name, used both as the default configuration and as the reference shape
	 * for the compatibility check.
	 */
	private static String defaultConfigFilename = "rtl906x_config.json";

	/**
	 * Replaced on every parse before Switch is filled, so after a failed fill it still holds the
	 * newly parsed JSON, and a later save writes into that tree.
	 */
	private static JSONObject config;

	/**
	 * Registered under SwitchToolGUI's class name rather than this class's name.
	 */
	private static Logger log = LogManager.getLogger(SwitchToolGUI.class.getName());

	/**
	 * tries to load default config from resource folder
	 * 
	 * @throws IOException
	 */
	public static int init() throws IOException {
		// Never reassigned, so init returns 0 whenever it returns normally.
		int returnval = 0;

		try {
			// NotSerializableException extends IOException, so it must be caught first; it is
			// logged and swallowed, while any other IOException is rethrown.
			loadDefault();
		} catch (NotSerializableException e) {
			// The stack trace is rendered into a string so that it goes to the log instead of
			// standard error.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());

		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());

			throw e;
		}
		return returnval;
	}

	/**
	 * loads default config from resource folder
	 * 
	 * @throws IOException
	 */
	public static void loadDefault() throws IOException {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					JSONhandler.class.getClassLoader().getResourceAsStream(defaultConfigFilename), StandardCharsets.UTF_8));
			// Lines are rejoined with "\n", so the resource's own line endings do not matter to
			// the JSON parser.
			String defaultFile = in.lines().collect(Collectors.joining("\n"));
			in.close();
			// The status code returned here is not checked, so parse or fill problems in the
			// default are only logged.
			loadFileToSwitchClass(defaultFile);
		} catch (IOException e) {
			log.error("could not create file, exiting...");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
			throw e;
		}
	}

	/**
	 * Reads the config file with the given path
	 * 
	 * @param filePath given path to config file
	 * @return 0 = status OK <br>
	 *         1 = Invalid path <br>
	 *         3 = invalid JSON
	 * @throws NotSerializableException
	 */
	public static int loadConfig(Path filePath) throws NotSerializableException {
		String jsonString;

		// test if filename is valid
		try {
			// read file
			jsonString = new String(Files.readAllBytes(filePath));
		} catch (IOException e) {
			log.error("ERROR: could not access file, exiting...");
			log.error(e.getStackTrace());
			// Status 1 means the file could not be read; Switch and config are left untouched.
			return 1;
		}

		try {
			// A structural mismatch propagates to the caller before anything is parsed or loaded.
			// Any other IOException, such as a failure reading the bundled default, is only
			// logged, and loading continues without the check.
			configIsCompatible(jsonString);
		} catch (NotSerializableException e1) {
			throw e1;
		} catch (IOException e1) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e1.printStackTrace(pw);
			log.error(e1.getMessage());
			log.error(sw.toString());
		}
		// Returns 0 on success or 3 on a parse or fill error.
		return loadFileToSwitchClass(jsonString);
	}

	/**
	 * Returns 3 for unparsable JSON or any exception while filling Switch, otherwise 0.
	 */
	private static int loadFileToSwitchClass(String jsonString) throws NotSerializableException {
		try {
			config = new JSONObject(jsonString);
		} catch (JSONException e) {
			log.error("ERROR: illegal JSON, exiting...");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
			return 3;
		}

		if (config == null) {
			log.error("ERROR: config is null, exiting...");
			return 3;
		}

		// Sections are written into Switch one after another. An exception partway through
		// leaves the earlier sections already updated.
		try {
			// fill ports with data
			JSONObject portObject = config.getJSONObject("ViewModels").getJSONObject("Port");
			// Each key under Port must be a decimal port number; a non-numeric key fails at
			// parseInt, which the generic catch turns into status 3.
			Iterator<String> portKeys = portObject.keys();
			while (portKeys.hasNext()) {
				String portKey = portKeys.next();
				JSONObject port = portObject.getJSONObject(portKey);

				boolean isMaster;
				// A port without a Role entry is loaded with isMaster false.
				if (port.getJSONObject("PortGeneral").has("Role")) {
					isMaster = port.getJSONObject("PortGeneral").getBoolean("Role");
				} else {
					isMaster = false;
				}

				// get frame type
				String frameType = port.getJSONObject("PortGeneral").getString("SelectedPortIf");
				int vid = port.getJSONObject("PortVlan").getInt("InputVId");

				String vlanT = port.getJSONObject("PortVlan").getString("SelectedMode");
				Port.VlanType_en vlanType = Port.VlanType_en.fromString(vlanT);

				// convert port key from string to int
				int iPortKey = Integer.parseInt(portKey);

				// Existing entries with the same number are replaced, but the map is not cleared,
				// so ports missing from the JSON keep their previous values.
				Switch.ports.put(iPortKey, new Port(isMaster, vid, frameType, vlanType));
			}

			// fill mirrors with data

			log.trace("Reading GlobalMirror906x section in JSON-Config");
			JSONObject globalMirrorObject = config.getJSONObject("ViewModels").getJSONObject("Global")
					.getJSONObject("GlobalMirror906x");
			GlobalMirror mirror_config1 = new GlobalMirror();
			mirror_config1.SelectedPortBasedMirrorPort = Switch.PortMappType
					.fromInt(globalMirrorObject.getInt("SelectedPortBasedMirrorPort_1"));
			JSONArray MirroredRxPorts_1 = globalMirrorObject.getJSONArray("MirroredRxPorts_1");
			// toList().toArray fills the given 15-slot array when the list fits: with 12 values,
			// slots 0 to 11 are set and slots 12 to 14 stay null. With more than 15 values, a new
			// array of the list's size is returned. A non-Boolean element throws
			// ArrayStoreException, which ends in status 3.
			mirror_config1.MirroredRxPorts = MirroredRxPorts_1.toList().toArray(new Boolean[15]);
			JSONArray MirroredTxPorts_1 = globalMirrorObject.getJSONArray("MirroredTxPorts_1");
			mirror_config1.MirroredTxPorts = MirroredTxPorts_1.toList().toArray(new Boolean[15]);
			// Slot 0 holds the "_1" keys and slot 1 the "_2" keys; saveConfig uses the same
			// mapping.
			Switch.globalMirrors[0] = mirror_config1;
			GlobalMirror mirror_config2 = new GlobalMirror();
			mirror_config2.SelectedPortBasedMirrorPort = Switch.PortMappType
					.fromInt(globalMirrorObject.getInt("SelectedPortBasedMirrorPort_2"));
			JSONArray MirroredRxPorts_2 = globalMirrorObject.getJSONArray("MirroredRxPorts_2");
			mirror_config2.MirroredRxPorts = MirroredRxPorts_2.toList().toArray(new Boolean[15]);
			JSONArray MirroredTxPorts_2 = globalMirrorObject.getJSONArray("MirroredTxPorts_2");
			mirror_config2.MirroredTxPorts = MirroredTxPorts_2.toList().toArray(new Boolean[15]);
			Switch.globalMirrors[1] = mirror_config2;

			// Unlike ports, VLANs are cleared first so the map holds exactly the JSON list; if a
			// VId repeats, the later entry wins.
			Switch.GlobalVlans.clear();

			log.trace("Reading GlobalVLAN section in JSON-Config");
			JSONArray VLANEntryArray = config.getJSONObject("ViewModels").getJSONObject("Global")
					.getJSONObject("GlobalVlan").getJSONArray("EntryVlanList");
			for (int i = 0; i < VLANEntryArray.length(); i++) {
				JSONObject VLANEntryJSON = VLANEntryArray.getJSONObject(i);
				GlobalVlanEntry entry = new GlobalVlanEntry();
				entry.VId = VLANEntryJSON.getInt("VId");
				entry.MemberPortsFromString(VLANEntryJSON.getString("MemberPorts"));
				Switch.GlobalVlans.put(entry.VId, entry);
			}
			// Reached only after every section was read without an exception.
			Switch.copyToInternalMemory();
		} catch (JSONException e) {
			log.error("ERROR: JSON issue, exiting...");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
			return 3;
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(e.getMessage());
			log.error(sw.toString());
			return 3;
		}
		return 0;
	}

	/**
	 * Method to merge the internal memory into the json file
	 * 
	 * @param fileName the name of the file
	 * @return operation state only 0 so far
	 */
	public static int saveConfig(String fileName) throws IOException  {

		// retrieve stored information into json
		for (Integer key : Switch.ports.keySet()) {
			// Role is written only for the two T1 PHY frame types; other ports keep whatever Role
			// the tree already had.
			if (Switch.ports.get(key).getFrameType().equals("100BASE T1 PHY")
					|| Switch.ports.get(key).getFrameType().equals("1000BASE T1 PHY")) {
				// Each port number must already exist under Port in the loaded tree, otherwise
				// getJSONObject throws JSONException to the caller.
				config.getJSONObject("ViewModels").getJSONObject("Port").getJSONObject(key.toString())
						.getJSONObject("PortGeneral").put("Role", Switch.ports.get(key).isMaster());
			}
			config.getJSONObject("ViewModels").getJSONObject("Port").getJSONObject(key.toString())
					.getJSONObject("PortGeneral").put("SelectedPortIf", Switch.ports.get(key).getFrameType());

			config.getJSONObject("ViewModels").getJSONObject("Port").getJSONObject(key.toString())
					.getJSONObject("PortVlan").put("SelectedMode", Switch.ports.get(key).getVlanType().toString());
			config.getJSONObject("ViewModels").getJSONObject("Port").getJSONObject(key.toString())
					.getJSONObject("PortVlan").put("InputVId", Switch.ports.get(key).getVid());
		}
		// Mirror slot 0 is written to the "_1" keys and slot 1 to the "_2" keys.
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("SelectedPortBasedMirrorPort_1", Switch.globalMirrors[0].SelectedPortBasedMirrorPort.toInt());
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("MirroredRxPorts_1", Switch.globalMirrors[0].MirroredRxPorts);
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("MirroredTxPorts_1", Switch.globalMirrors[0].MirroredTxPorts);
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("SelectedPortBasedMirrorPort_2", Switch.globalMirrors[1].SelectedPortBasedMirrorPort.toInt());
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("MirroredRxPorts_2", Switch.globalMirrors[1].MirroredRxPorts);
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalMirror906x")
				.put("MirroredTxPorts_2", Switch.globalMirrors[1].MirroredTxPorts);
		// The old list is dropped and rebuilt below from Switch.GlobalVlans, so entries deleted in
		// the model disappear from the file.
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalVlan").remove("EntryVlanList");
		// Create the JSON array object only with the vlan entries needed
		JSONArray vlanList = new JSONArray();

		for (Map.Entry<Integer, GlobalVlanEntry> entry : Switch.GlobalVlans.entrySet()) {
			// Only MemberPorts and VId come from the model; the other fields get fixed values. The
			// member string is inserted unescaped, so it must contain no quote or backslash for
			// the text to parse.
			String entryString = new StringBuilder()
					.append("{\r\n").append("\"FId\": 0,\r\n")
					.append("\"IsFIdEnabled\": false,\r\n")
					.append("\"IsRemovable\": true,\r\n")
					.append("\"MemberPorts\": \"").append(entry.getValue().getMemberPortsAsString())
					.append("\",\r\n")
					.append("\"SharedVlan\": \"No\",\r\n")
					.append("\"UntaggedPorts\": \"\",\r\n")
					.append("\"VId\": ").append(entry.getValue().VId.toString()).append(",\r\n")
					.append("\"VlanBasedFW\": \"No\",\r\n")
					.append("\"VlanInterfaceId\": 0,\r\n")
					.append("\"VlanInterfaceValid\": \"Invalid\"\r\n")
					.append("}")
					.toString();
			JSONObject entryJSON = new JSONObject(entryString);
			vlanList.put(entryJSON);
		}
		config.getJSONObject("ViewModels").getJSONObject("Global").getJSONObject("GlobalVlan")
				.put("EntryVlanList", vlanList);

		// Produces compact JSON without indentation.
		String jsonConfig = config.toString();

		// An IOException while opening or writing propagates to the caller, after the file is
		// closed, so the return value is always 0.
		try (FileWriter saveConfigFile = new FileWriter(fileName)) {
			saveConfigFile.write(jsonConfig);
		}
			// Runs only after the file was written, because an IOException above leaves the method
			// first.
			Switch.copyToInternalMemory();

		return 0;
	}

	/**
	 * Returns true or throws, never false.
	 */
	private static Boolean configIsCompatible(String testJson) throws IOException {

		log.trace("Check compatibility: Load file");
		// The bundled default is read again on each call and serves as the expected document.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				JSONhandler.class.getClassLoader().getResourceAsStream(defaultConfigFilename), StandardCharsets.UTF_8));
		String jsonString = in.lines().collect(Collectors.joining("\n"));
		in.close();
		log.trace("Check compatibility: loading finished. Start comparing");
		try {
			AssertJson<String> myAssertJson = JsonAssertions.assertJson(testJson);
			// Keys may be in any order. Per-port Role, SelectedPortIf, InputVId and SelectedMode
			// under any port subtree, the mirror values, the VLAN list and the ACL list and
			// default action are ignored; everything else, including the other settings, must
			// equal the default.
			myAssertJson.where().keysInAnyOrder().path("ViewModels", "Port", PathWildCard.ANY_SUBTREE, "PortGeneral", "Role")
					.isIgnored()
					.path("ViewModels", "Port", PathWildCard.ANY_SUBTREE, "PortGeneral", "SelectedPortIf").isIgnored()
					.path("ViewModels", "Port", PathWildCard.ANY_SUBTREE, "PortVlan", "InputVId").isIgnored()
					.path("ViewModels", "Port", PathWildCard.ANY_SUBTREE, "PortVlan", "SelectedMode").isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "MirroredRxPorts_1", PathWildCard.ANY).isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "MirroredTxPorts_1", PathWildCard.ANY).isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "MirroredRxPorts_2", PathWildCard.ANY).isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "MirroredTxPorts_2", PathWildCard.ANY).isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "SelectedPortBasedMirrorPort_1").isIgnored()
					.path("ViewModels", "Global", "GlobalMirror906x", "SelectedPortBasedMirrorPort_2").isIgnored()
					.path("ViewModels", "Global", "GlobalVlan", "EntryVlanList").isIgnored()
					.path("ViewModels", "Global", "GlobalAcl906x", "EntryAclList").isIgnored()
					.path("ViewModels", "Global", "GlobalAcl906x", "DefaultAction").isIgnored().isEqualTo(jsonString);
			log.trace("Check compatibility: Finished comparing");
		} catch (AssertionError e) {
			// The unchecked AssertionError is turned into a checked exception carrying the
			// comparison message, which loadConfig passes on to its caller.
			throw new NotSerializableException(new StringBuilder()
					.append("Format or content of input file is not compatible\n")
					.append(e.getMessage()).toString());
		}
		return true;
	}

}
