#!/bin/bash
# Installs what is missing (Debian's aapt and the API 29 framework-res, as root), builds the app
# and runs its Robolectric tests. Extra arguments go to Maven (e.g. -Dtest=AppStartTest).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
exec mvn -B clean verify "$@"
