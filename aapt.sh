# Build step run by the pom in generate-sources: unpacks the AARs (classes into target/classes) and
# has aapt compile src/main/res with their res into R classes and the resource package Robolectric loads.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
S=(); P=()
rm -rf $T/aar/*/; for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${P[*]}") \
  -J $T/generated-sources/r -F $T/resources.ap_
