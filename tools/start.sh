#!/usr/bin/env bash
# The start command: boots the app under Robolectric and shows its first screen (see README).
#   tools/start.sh [URL]   URL, if given, is opened through the app's own router after the start.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.url="${1:-}" 2>&1 | grep -v '^WARN: Android SDK'
