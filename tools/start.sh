#!/usr/bin/env bash
# Starts the program under Robolectric, its host: com.calvira.sdk.StartRun starts the backend
# stand-in (stubs/com/calvira/backend) on the address the manifest names, Android creates
# GameApplication from the manifest, the launcher (the Unity stand-in's activity) starts, and the
# game's first calls are made: InternationalSDK.setUnityGameObjectName, then showPrivace. Each
# message that reaches Unity is printed as "Unity <- GameObject.method(argument)".
# Extra arguments go to Maven (e.g. -o to stay offline).
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
