#!/usr/bin/env bash
# Starts the app as it runs here: the news server stand-in on loopback with a data folder (the
# sample stubs/newsserver/data unless one is given) and MainActivity under Robolectric, with the
# JVM proxy setting pointing at the server; prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
data=$(realpath "${1:-stubs/newsserver/data}")
mvn -B -q -Dstyle.color=never test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dnews.data="$data" 2>&1 \
  | sed 's/\x1b\[[0-9;]*m//g' | grep -v '^\[Robolectric\] WARN\|^Invalid ID\|^$'
