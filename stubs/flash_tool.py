#!/usr/bin/env python3
"""Stand-in for the flash tool and the switch behind it: the outside Windows program that
ETH_Flasher runs as .\\ETH_Flash\\TKI_ETHflash.exe (see README, "Stand-ins").

  devices                 one line per network interface of this machine: "name [MAC]"
  flash -f FILE -m MAC    sends the image FILE to the switch through the interface with that MAC

The switch is not here: the image it receives, package by package, is kept as its flash in the
file switch_flash.bin in the working folder. Exit codes are those of ETH_Flasher.FlashStatusType;
killed, it exits as a killed process does, with no code of its own.
"""
import os
import sys
import time

from winpath import resolve

FINISHED_IO, ARG_MISSING, NO_FLASHFILE, ETH_MISSING, FILE_EMPTY = 0, 1, 2, 3, 10
PACKAGE_SIZE = 128
SWITCH_FLASH = "switch_flash.bin"

sys.stdout.reconfigure(line_buffering=True)


def interfaces():
    """(name, MAC) of each network interface of this machine."""
    found = []
    for name in sorted(os.listdir("/sys/class/net")):
        with open(os.path.join("/sys/class/net", name, "address")) as f:
            found.append((name, f.read().strip()))
    return found


def flash(image_file, mac):
    print("Checking connection...")
    if mac.lower() not in (address.lower() for _, address in interfaces()):
        print("ERROR: no network interface with MAC address " + mac)
        return ETH_MISSING
    path = resolve(image_file)
    if not os.path.isfile(path):
        print("ERROR: flash file not found: " + path)
        return NO_FLASHFILE
    with open(path, "rb") as f:
        image = f.read()
    if not image:
        print("ERROR: flash file is empty: " + path)
        return FILE_EMPTY
    print("Connection success")
    print("Flash Erase packet sent, waiting for response...")
    open(SWITCH_FLASH, "wb").close()
    print("Flash erase response received!")
    print("Flash start packet sent, waiting for response...")
    packages = (len(image) + PACKAGE_SIZE - 1) // PACKAGE_SIZE
    with open(SWITCH_FLASH, "ab") as flash_memory:
        for part in range(1, packages + 1):
            flash_memory.write(image[(part - 1) * PACKAGE_SIZE:part * PACKAGE_SIZE])
            flash_memory.flush()
            print("Processing file: part %d of %d" % (part, packages))
            time.sleep(0.2)
    print("Flash complete!")
    return FINISHED_IO


args = sys.argv[1:]
if args[:1] == ["devices"]:
    for name, address in interfaces():
        print("%s [%s]" % (name, address))
    sys.exit(FINISHED_IO)
if args[:1] == ["flash"] and "-f" in args[:-1] and "-m" in args[:-1]:
    sys.exit(flash(args[args.index("-f") + 1], args[args.index("-m") + 1]))
print("ERROR: usage: devices | flash -f FILE -m MAC")
sys.exit(ARG_MISSING)
