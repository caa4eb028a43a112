#!/usr/bin/env python3
"""Works out the flat dependency list for pom.xml from Gradle module metadata (and POMs where a
library has none). Run once by hand when roots change; CI never runs it. Prints group:artifact:version:type."""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET
REPO = os.environ.get("REPO_URL", "https://repo.maven.apache.org/maven2")
CACHE = os.environ.get("META_CACHE", "/tmp/meta-cache")
os.makedirs(CACHE, exist_ok=True)

def fetch(path):
    f = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(f):
        d = open(f, "rb").read()
        return None if d == b"404" else d
    try:
        d = urllib.request.urlopen(REPO + "/" + path, timeout=60).read()
    except Exception:
        d = None
    open(f, "wb").write(d if d is not None else b"404")
    return d

def vkey(v):
    return [int(p) if p.isdigit() else p for p in re.split(r"[.\-]", v)]

def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b

def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"

def pick_variant(mod):
    vs = mod.get("variants", [])
    def score(v):
        at = v.get("attributes", {})
        s = 0
        if at.get("org.gradle.usage") == "java-runtime": s += 10
        elif at.get("org.gradle.usage") == "java-api": s += 5
        else: return -1
        pt = at.get("org.jetbrains.kotlin.platform.type")
        if pt == "androidJvm": s += 4
        elif pt == "jvm": s += 2
        elif pt is not None: return -1
        if at.get("org.gradle.category", "library") != "library": return -1
        if "release" in v["name"].lower(): s += 1
        if "debug" in v["name"].lower(): s -= 3
        if at.get("org.gradle.jvm.environment") == "android": s += 3
        if at.get("org.gradle.jvm.environment") == "standard-jvm": s += 1
        return s
    best = max(vs, key=score, default=None)
    return best if best is not None and score(best) >= 0 else None

def pom_info(g, a, v):
    d = fetch(base(g, a, v) + ".pom")
    if d is None: return None, []
    d = re.sub(rb'xmlns="[^"]+"', b"", d, count=1)
    r = ET.fromstring(d)
    pk = (r.findtext("packaging") or "jar").strip()
    props = {p.tag: (p.text or "") for p in r.find("properties") or []}
    props["project.version"] = v
    deps = []
    for dep in r.findall("dependencies/dependency"):
        sc = dep.findtext("scope") or "compile"
        if sc not in ("compile", "runtime") or dep.findtext("optional") == "true": continue
        dv = dep.findtext("version") or ""
        dv = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), ""), dv).strip("[]()")
        dv = dv.split(",")[0]
        if dv: deps.append((dep.findtext("groupId"), dep.findtext("artifactId"), dv))
    return pk, deps

chosen = {}   # (g,a) -> (v,type)
constraints = {}
def visit(g, a, v, seen):
    key = (g, a)
    if key in chosen and not newer(v, chosen[key][0]): return
    if key in constraints and newer(constraints[key], v): v = constraints[key]
    mod = fetch(base(g, a, v) + ".module")
    if mod is not None:
        m = json.loads(mod)
        var = pick_variant(m)
        if var is None:
            print(f"# no variant {g}:{a}:{v}", file=sys.stderr); return
        if "available-at" in var:
            t = var["available-at"]
            chosen[key] = (v, "redirect")
            visit(t["group"], t["module"], t["version"], seen); return
        files = [f["name"] for f in var.get("files", [])]
        typ = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else "pom")
        chosen[key] = (v, typ)
        for c in var.get("dependencyConstraints", []):
            cv = c.get("version", {}).get("requires") or c.get("version", {}).get("strictly")
            if cv:
                ck = (c["group"], c["module"])
                if ck not in constraints or newer(cv, constraints[ck]): constraints[ck] = cv
                if ck in chosen and newer(cv, chosen[ck][0]): visit(ck[0], ck[1], cv, seen)
        for dep in var.get("dependencies", []):
            ver = dep.get("version", {})
            dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
            if not dv: continue
            dv = dv.strip("[]()").split(",")[0]
            visit(dep["group"], dep["module"], dv, seen)
    else:
        pk, deps = pom_info(g, a, v)
        if pk is None:
            print(f"# missing {g}:{a}:{v}", file=sys.stderr); return
        chosen[key] = (v, "aar" if pk == "aar" else ("pom" if pk == "pom" else "jar"))
        for d in deps: visit(*d, seen)

roots = [l.split("#")[0].strip() for l in open(sys.argv[1]) if l.split("#")[0].strip()]
for r in roots:
    g, a, v = r.split(":")[:3]
    visit(g, a, v, set())
for (g, a), (v, t) in sorted(chosen.items()):
    if t in ("redirect",): continue
    print(f"{g}:{a}:{v}:{t}")
