#!/usr/bin/env bash
# The start: builds, then runs the app under Robolectric and reads game calls from standard input,
# one a line as "method argument" (for example: permission x).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" launcher.Start
