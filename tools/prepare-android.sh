#!/usr/bin/env bash
# generate-sources step: puts the AARs' classes on the class path and builds R classes and the
# resource table with Debian's aapt (see tools/prepare-android.py).
set -euo pipefail
exec python3 "$(dirname "$0")/prepare-android.py"
