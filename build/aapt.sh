#!/usr/bin/env bash
# Android resource step of the Maven build (bound to generate-sources by pom.xml).
#  0. The AARs that maven-dependency-plugin copied to target/aar-files are unzipped.
#  1. One aapt run over the app's res/ and every unpacked AAR's res/ writes
#     - R.java for com.alroro.sarbjit.avvnlproject and for each library package whose classes use their R
#       (all from the same run, so every R agrees on the ids), and
#     - target/android/resources.ap_ : the binary resources Robolectric loads.
#  2. Each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes
#     (test-scope AARs into target/test-classes), which javac, kotlinc and surefire see.
# Usage: aapt.sh <basedir> <build-dir>
set -euo pipefail
base=$1; out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

# Unpack the AARs copied by maven-dependency-plugin into target/aars/<name>, target/test-aars/<name>.
for kind in main test; do
  dest=$out/aars; [ $kind = test ] && dest=$out/test-aars
  rm -rf "$dest"; mkdir -p "$dest"
  for f in "$out"/aar-files/$kind/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$dest/$n"; unzip -qo "$f" -d "$dest/$n"
  done
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

# Resource priority, highest first (with --auto-add-overlay the first -S that defines a
# resource wins). Dependents before their dependencies; the rest follow in name order.
order="com.github.barteksc.pdfviewer com.google.android.material androidx.appcompat
  androidx.appcompat.resources androidx.recyclerview androidx.viewpager2 androidx.coordinatorlayout
  androidx.cardview androidx.transition androidx.fragment androidx.activity com.google.android.gms.common
  androidx.core androidx.lifecycle.runtime"
declare -A dir_of
for d in "$out"/aars/*/; do d=${d%/}; dir_of[$(pkg_of "$d")]=$d; done
pkgs_sorted="$order $(printf '%s\n' "${!dir_of[@]}" | sort)"

res_args=(-S "$base/src/main/res")
extra=()
declare -A seen
for pkg in $pkgs_sorted; do
  [ -n "${dir_of[$pkg]:-}" ] && [ -z "${seen[$pkg]:-}" ] || continue
  seen[$pkg]=1
  d=${dir_of[$pkg]}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # A library needs an R class only if its classes refer to <pkg>/R$...
  if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
    extra+=("$pkg")
  fi
done

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/android"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml" -I "$framework"
  "${res_args[@]}"
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
  -J "$gen" -F "$out/android/resources.ap_")
echo "${cmd[*]}" > "$out/android/aapt-command.txt"
"${cmd[@]}"

# Library classes onto the class path.
unzip_classes() { # <aar-dir> <dest>
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
for d in "$out"/aars/*/; do unzip_classes "${d%/}" "$out/classes"; done
for d in "$out"/test-aars/*/; do [ -d "$d" ] && unzip_classes "${d%/}" "$out/test-classes"; done
exit 0
