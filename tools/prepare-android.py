#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.
1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes).
2. Copies each AAR's res/ into target/aar-res/, rewritten so that aapt v1 can read it.
3. Runs aapt: R.java for the app and every AAR package into target/generated-sources/r, and the
   resource table target/resources.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R packages the sources import besides the app's own and the AARs'
EXTRA_R = [l.strip() for l in open(os.path.join(ROOT, "tools", "r-packages.txt")) if l.strip() and not l.startswith("#")] \
    if os.path.exists(os.path.join(ROOT, "tools", "r-packages.txt")) else []

def unzip_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                tmp = os.path.join(T, "tmpjar.jar")
                with open(tmp, "wb") as f:
                    f.write(z.read(n))
                with zipfile.ZipFile(tmp) as j:
                    for m in j.namelist():
                        if m.endswith(".class") or (not m.endswith("/") and not m.startswith("META-INF/")):
                            j.extract(m, dest)
                        elif m.startswith("META-INF/") and m.endswith((".kotlin_module", ".version")):
                            j.extract(m, dest)
                os.remove(tmp)

def aar_package(z):
    m = z.read("AndroidManifest.xml").decode("utf-8", "replace")
    return re.search(r'package="([^"]+)"', m).group(1)

MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
def dedupe_styleable(m):
    seen = set()
    def one(a):
        if a.group(1) in seen:
            return ""
        seen.add(a.group(1))
        return a.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))

def rewrite_res(z, dest):
    names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
    macros = {}
    for n in names:
        if n.endswith(".xml") and "/values" in n:
            for k, v in MACRO.findall(z.read(n).decode("utf-8", "replace")):
                macros[k] = v
    for n in names:
        folder = n.split("/")[1]
        if re.search(r"-v(\d+)", folder) and int(re.search(r"-v(\d+)", folder).group(1)) >= 31:
            continue
        data = z.read(n)
        out = os.path.join(dest, n)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if n.endswith(".xml"):
            s = data.decode("utf-8", "replace")
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', s)
            s = MACRO.sub("", s)
            s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), ""), s)
            s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
            s = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", s)
            s = re.sub(r'<attr name="android:lStar"\s*/>', "", s)
            s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
            s = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_styleable, s, flags=re.S)
            if folder.startswith("layout"):
                s = s.replace('"@id/', '"@+id/')
            data = s.encode("utf-8")
        with open(out, "wb") as f:
            f.write(data)

def main():
    stamp_src = []
    aars = {"main": sorted(glob.glob(os.path.join(T, "aars", "main", "*.aar"))),
            "test": sorted(glob.glob(os.path.join(T, "aars", "test", "*.aar")))}
    main_names = {os.path.basename(a) for a in aars["main"]}
    aars["test"] = [a for a in aars["test"] if os.path.basename(a) not in main_names]
    stamp = os.path.join(T, "aar-classes.stamp")
    key = hashlib.sha1("\n".join(aars["main"] + aars["test"]).encode()).hexdigest()
    res_dirs, packages = [], set()
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        shutil.rmtree(os.path.join(T, "aar-res"), ignore_errors=True)
        for scope, dest in (("main", "classes"), ("test", "test-classes")):
            for a in aars[scope]:
                unzip_classes(a, os.path.join(T, dest))
        for a in aars["main"]:
            with zipfile.ZipFile(a) as z:
                d = os.path.join(T, "aar-res", os.path.basename(a)[:-4])
                os.makedirs(d, exist_ok=True)
                with open(os.path.join(d, "package"), "w") as f:
                    f.write(aar_package(z))
                # ExoPlayer 2 (old player code) shares attribute names with media3-ui: classes only
                if not os.path.basename(a).startswith("exoplayer-") and \
                        any(n.startswith("res/") and not n.endswith("/") for n in z.namelist()):
                    rewrite_res(z, d)
        open(stamp, "w").write(key)
    for d in sorted(glob.glob(os.path.join(T, "aar-res", "*"))):
        packages.add(open(os.path.join(d, "package")).read().strip())
        if os.path.isdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((packages | set(EXTRA_R)) - {"com.norletor.mahak"})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--min-sdk-version", "24", "--target-sdk-version", "35",
            "--extra-packages", ":".join(extra), "-J", gen, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    # aapt v1 does not know android:lStar (API 31): the styleable keeps the library's own lStar,
    # and the index AndroidX reads under the framework name points at it
    for rj in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        src = open(rj).read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", src)
        if m and "ColorStateListItem_android_lStar" not in src:
            src = src.replace(m.group(0), m.group(0) + "\n        public static %sint ColorStateListItem_android_lStar=%s;" % (m.group(1) or "", m.group(2)))
            open(rj, "w").write(src)
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=com.norletor.mahak\n")

main()
