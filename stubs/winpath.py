"""Shared by the stand-ins in this folder (not a stand-in itself).

The program runs the outside Windows tools as ".\\Folder\\tool.exe" with Windows-style relative
paths that the tool resolves against its own folder. On Linux the program writes such paths as
plain file names with backslashes in its working folder (e.g. "RtkWinConsoleTool\\fw_config.bin"),
so a stand-in maps each path to that same name.
"""
import os
import sys


def own_folder():
    """The folder part of the name the stand-in was run under, e.g. ".\\ETH_Flash"."""
    return os.path.basename(sys.argv[0]).rsplit("\\", 1)[0]


def resolve(path):
    """".\\..\\RtkWinConsoleTool\\fw_config.bin" run from ".\\ETH_Flash" gives
    "RtkWinConsoleTool\\fw_config.bin", a file of that name in the working folder."""
    parts = []
    for part in (own_folder() + "\\" + path).split("\\"):
        if part == "..":
            if parts:
                parts.pop()
        elif part not in ("", "."):
            parts.append(part)
    return "\\".join(parts)
