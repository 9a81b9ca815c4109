#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, res patched for aapt v1), gathers the sources that
# the build compiles (src/main/java and stubs/, less the files listed in src/build/excluded.txt)
# and generates the R classes with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
pkgs=com.jieli.stream.dv:com.fenvoza.zbasemodule:com.lihang:com.lxj.xpopup
resdirs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    if [ -f "$x/classes.jar" ]; then
      unzip -qo "$x/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' || true
      # libraries built against android.support get the AndroidX names
      old=$(unzip -Z1 "$x/classes.jar" '*.class' | grep -v '^androidx/' | while read -r c; do grep -q 'android/support/' "$T/classes/$c" && echo "$T/classes/$c"; done || true)
      [ -z "$old" ] || python3 src/build/jetify.py $old
    fi
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' || true; done
    if [ -d "$x/res" ]; then
      rm -rf "$x"/res/*-v3[0-9]*
      find "$x/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
        s/<dimen name="([^"]*)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'
      # inline @macro/x references, then drop the <macro> definitions
      macros=$(cat "$x"/res/values*/*.xml 2>/dev/null | perl -ne 'print "$1\t$2\n" while /<macro name="([^"]*)">([^<]*)<\/macro>/g' || true)
      if [ -n "$macros" ]; then
        printf '%s\n' "$macros" > "$x/macros.tsv"
        find "$x/res" -name '*.xml' -print0 | xargs -0 perl -pi -e '
          BEGIN { open(M, "<", "'"$x/macros.tsv"'"); while (<M>) { chomp; my ($k,$v)=split /\t/; $m{$k}=$v } }
          s/\@macro\/([A-Za-z0-9_]+)/$m{$1}/g; $_="" if /<macro name=/;'
      fi
      find "$x/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    fi
    touch "$x/.done"
  fi
  if [ -d "$x/res" ] && [ -s "$x/R.txt" ]; then
    resdirs+=(-S "$x/res")
    pkg=$(perl -0ne 'print $1 if /package="([^"]+)"/' "$x/AndroidManifest.xml")
    pkgs="$pkgs:$pkg"
  fi
done

# the compiled sources: links to src/main/java and stubs/, less the excluded files
rm -rf $T/src; mkdir -p $T/src
excl=$(grep -v '^\s*#' src/build/excluded.txt 2>/dev/null | awk 'NF{print $1}' || true)
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r f; do
    f=${f#./}
    if printf '%s\n' "$excl" | grep -qxF "$root/$f"; then continue; fi
    mkdir -p "$T/src/$(dirname "$f")"; ln -sf "$PWD/$root/$f" "$T/src/$f"
  done
done

rm -rf $T/generated-sources/r $T/r-lib; mkdir -p $T/generated-sources/r $T/r-lib
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${resdirs[@]}" -J $T/r-lib --extra-packages "$pkgs" -F $T/resources.ap_
# the R classes that the app's sources name are compiled with them; the libraries' own R classes
# are compiled here once, and again only when the resources change
for p in com/kailong/dvt com/jieli/stream/dv com/fenvoza/zbasemodule com/lihang com/lxj/xpopup; do
  mkdir -p $T/generated-sources/r/$p; mv $T/r-lib/$p/R.java $T/generated-sources/r/$p/
done
sum=$(cat $T/generated-sources/r/com/kailong/dvt/R.java | md5sum | cut -d' ' -f1)
if [ "$(cat $T/r-lib.md5 2>/dev/null)" != "$sum" ] || [ ! -f $T/classes/androidx/appcompat/R.class ]; then
  javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-lib -name R.java)
  echo "$sum" > $T/r-lib.md5
fi
