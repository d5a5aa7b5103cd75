#!/usr/bin/env python3
"""Stand-in for the image builder, the outside Windows console tool that ImageBuilder runs as
.\\RtkWinConsoleTool\\winRTKConsoleTool_VA_2.1.6.19.1.exe (see README, "Stand-ins").

Usage as the program calls it: CONFIG.json FIRMWARE.bin 0x0 0x0 False ... Califile
It reads the JSON configuration and writes the flash image fw_config.bin into its own folder.
The vendor's image format is not known here: this image is a header (magic "RTL906X\\0", the
payload length and its CRC-32, little-endian) followed by the configuration as compact JSON with
sorted keys. The firmware patch and the remaining flags are not used.
"""
import json
import struct
import sys
import zlib

from winpath import resolve

if len(sys.argv) < 2:
    print("Error: no configuration file given")
    sys.exit(1)
config_file = resolve(sys.argv[1])
print("Reading configuration " + config_file)
try:
    with open(config_file, encoding="utf-8") as f:
        config = json.load(f)
except (OSError, ValueError) as e:
    print("Error: cannot read configuration: %s" % e)
    sys.exit(1)

payload = json.dumps(config, sort_keys=True, separators=(",", ":")).encode("utf-8")
image = b"RTL906X\0" + struct.pack("<II", len(payload), zlib.crc32(payload)) + payload
with open(resolve("fw_config.bin"), "wb") as f:
    f.write(image)
print("Binary file has been generated!!")
