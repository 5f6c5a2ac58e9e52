#!/usr/bin/env bash
# Starts the app under Robolectric with the backend stand-in up, as Android would: from the
# launcher, or from a named activity with string extras. Prints each screen's texts and the
# activity it hands on to, and writes target/screen.png.
#   stubs/run.sh                                   (launcher)
#   stubs/run.sh ActivityCommonModules module_name=news
set -euo pipefail
cd "$(dirname "$0")/.."
activity=${1:-}
[ $# -gt 0 ] && shift
extras=$(IFS=,; echo "$*")
mvn -B -q test-compile
mvn -B -q surefire:test -Dtest=AppHost -Dhost.activity="$activity" -Dhost.extras="$extras" 2>&1 \
  | grep -vE '^\[|WARNING|^$' || true
