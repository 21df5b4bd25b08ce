# Unpacks the resolved AARs, runs aapt (R, target/app.ap_), compiles R and stubs/java.
set -e
mkdir -p target/aar target/r
S= P=
for a in $(sed -n 's/.*=\(.*\.aar\)$/\1/p' target/d); do
  d=target/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
sed -i 's/<id /<item type="id" /' target/aar/*/res/values*/*.xml
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/r -F target/app.ap_
javac -d target/classes -cp target/classes:$(sed -n 's/.*android-all.*=//p' target/d) $(find target/r stubs/java -name '*.java')
