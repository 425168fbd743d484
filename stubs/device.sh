#!/usr/bin/env bash
# Device stand-in, not the device: a plain virtual serial port for Monitor+'s Arduino partner.
# It relays only and has no logic of its own. socat (Debian's socat) makes a pseudo-terminal pair;
# the program's end is linked as /dev/ttyUSB0 (or $DEVICE_PORT). Each line typed or piped in reaches
# the program as one LF-ended line; what the program sends ("~", TAB, DM4949., G., XX., ...) is
# printed as it comes. Usage: stubs/device.sh [file of device lines to send first]
set -eu
port=${DEVICE_PORT:-/dev/ttyUSB0}
if [ $# -gt 0 ]; then
  cat -- "$1" - | socat - "pty,link=$port,raw,echo=0"
else
  socat - "pty,link=$port,raw,echo=0"
fi
