#!/usr/bin/env python3
"""Developer tool: finds which files under src/pending/java compile together with src/main/java.
Compiles (kotlinc, then javac) the main tree plus the candidates, drops every candidate that has an
error, and repeats until the rest compiles. Prints the passing candidates (one path a line) to
--out; with --move it moves them into src/main/java. Reads the class path from target/ (run the
Maven build's generate-sources first)."""
import argparse, os, re, subprocess, sys, shutil
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ap = argparse.ArgumentParser()
ap.add_argument("--cp", default="/work/build-cp/cp.txt")
ap.add_argument("--kotlinc-cp", default="/work/build-cp/kotlinc-cp.txt")
ap.add_argument("--only", nargs="*", help="candidate folders/files under src/pending/java (default all)")
ap.add_argument("--out", default="/tmp/fixpoint-pass.txt")
ap.add_argument("--work", default="/tmp/fixpoint")
ap.add_argument("--move", action="store_true")
ap.add_argument("--full", action="store_true", help="compile all of src/main/java from source (no snapshot)")
ap.add_argument("--snapshot", default="/tmp/main-snapshot", help="compiled src/main/java, rebuilt when older than 30 min")
a = ap.parse_args()
P = os.path.join(ROOT, "src/pending/java")
M = os.path.join(ROOT, "src/main/java")
def files(d):
    out = []
    for dp, _, fs in os.walk(d):
        out += [os.path.join(dp, f) for f in fs if f.endswith((".kt", ".java"))]
    return out
fixed = files(M) + files(os.path.join(ROOT, "stubs/src")) + files(os.path.join(ROOT, "target/generated-sources/r"))
cands = set()
for o in (a.only or [""]):
    p = os.path.join(P, o)
    cands |= set(files(p)) if os.path.isdir(p) else ({p} if os.path.exists(p) else set())
cp = open(a.cp).read().strip()
import fcntl, time, glob as _g
def kcompile(srcs, out, extra_cp=""):
    argf = out + ".args"; open(argf, "w").write("\n".join('"%s"' % f for f in srcs))
    cmd = ["java", "-Xmx8g", "-Xss8m", "-cp", open(a.kotlinc_cp).read().strip(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
           "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-Xnullability-annotations=@android.annotation:warn",
           "-cp", cp + extra_cp, "-d", out] + ["-Xplugin=" + p for p in plug] + ["@" + argf]
    return subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT)
def snapshot():
    """Compiled main tree shared by all runs; returns (classes dir, build time)."""
    os.makedirs(a.snapshot, exist_ok=True)
    with open(os.path.join(a.snapshot, "lock"), "w") as lk:
        fcntl.flock(lk, fcntl.LOCK_EX)
        stamp = os.path.join(a.snapshot, "stamp")
        if os.path.exists(stamp) and time.time() - float(open(stamp).read()) < 1800:
            return os.path.join(a.snapshot, "classes"), float(open(stamp).read())
        t0 = time.time()
        seen = {f: os.path.getmtime(f) for f in fixed if os.path.exists(f)}
        new = os.path.join(a.snapshot, "new"); shutil.rmtree(new, ignore_errors=True); os.makedirs(new)
        r = kcompile([f for f in seen], new)
        javas = [f for f in seen if f.endswith(".java")]
        if r.returncode == 0 and javas:
            jargs = new + ".jargs"; open(jargs, "w").write("\n".join('"%s"' % f for f in javas))
            r = subprocess.run(["javac", "-J-Xmx4g", "-nowarn", "-Xlint:none", "-proc:none", "-encoding", "UTF-8",
                                "-cp", cp + ":" + new, "-d", new, "@" + jargs], capture_output=True, text=True)
        if r.returncode != 0:
            open(os.path.join(a.snapshot, "failed.log"), "w").write(r.stdout + r.stderr)
            print("src/main/java does not compile (see %s/failed.log); running without snapshot" % a.snapshot, flush=True)
            return None, 0
        shutil.rmtree(os.path.join(a.snapshot, "classes"), ignore_errors=True)
        os.rename(new, os.path.join(a.snapshot, "classes"))
        open(os.path.join(a.snapshot, "files.txt"), "w").write("".join("%s\t%s\n" % (f, mt) for f, mt in seen.items()))
        open(stamp, "w").write(str(t0))
        return os.path.join(a.snapshot, "classes"), t0

kcp = open(a.kotlinc_cp).read().strip()
plug = [l.strip() for f in ("compose-plugin.txt", "serialization-plugin.txt", "parcelize-plugin.txt") for l in open(os.path.join(os.path.dirname(a.cp), f))]
snap, snap_t = (None, 0) if a.full else snapshot()
if snap:
    # only main files changed since the snapshot are compiled from source; the rest come from it
    known = dict(l.rstrip("\n").split("\t") for l in open(os.path.join(a.snapshot, "files.txt")))
    fixed = [f for f in fixed if os.path.exists(f) and known.get(f) != str(os.path.getmtime(f))]
    cp = cp + ":" + snap
    print(f"snapshot of src/main/java in use; {len(fixed)} fixed files from source", flush=True)
ERR_K = re.compile(r"^(?:e: )?(?:file://)?([^: ]+\.(?:kt|java)):(\d+):(\d+):? error: (.*)$")
ERR_J = re.compile(r"^(/[^:]+\.java):(\d+): error: (.*)$")
os.makedirs(a.work, exist_ok=True)
log = open(os.path.join(a.work, "errors.log"), "w")
it = 0
while True:
    it += 1
    kout = os.path.join(a.work, "kout"); shutil.rmtree(kout, ignore_errors=True); os.makedirs(kout)
    allf = sorted(set(fixed) | cands)
    kts = [f for f in allf if f.endswith(".kt")]
    argf = os.path.join(a.work, "kargs"); open(argf, "w").write("\n".join('"%s"' % f for f in allf))
    cmd = ["java", "-Xmx3g", "-Xss8m", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect",
           "-jvm-target", "17", "-nowarn", "-Xnullability-annotations=@android.annotation:warn",
           "-cp", cp, "-d", kout] + ["-Xplugin=" + p for p in plug] + ["@" + argf]
    r = subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT) if kts else subprocess.CompletedProcess(cmd, 0, "", "")
    bad = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR_K.match(line)
        if m:
            bad.add(os.path.abspath(os.path.join(ROOT, m.group(1)))); log.write(line + "\n")
    badc = bad & cands
    print(f"iter {it}: kotlin rc={r.returncode} files with errors {len(bad)} (candidates {len(badc)}), candidates {len(cands)}", flush=True)
    if bad - cands:
        print("  errors in fixed files:", *sorted(bad - cands)[:20], sep="\n   ")
        if not badc: sys.exit(1)
    if badc:
        cands -= badc; continue
    if r.returncode != 0:
        print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    javas = [f for f in allf if f.endswith(".java")]
    if javas:
        jout = os.path.join(a.work, "jout"); shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
        jargs = os.path.join(a.work, "jargs"); open(jargs, "w").write("\n".join('"%s"' % f for f in javas))
        r = subprocess.run(["javac", "-J-Xmx4g", "-nowarn", "-Xlint:none", "-Xmaxerrs", "100000", "-proc:none", "-encoding", "UTF-8",
                            "-cp", cp + ":" + kout, "-d", jout, "@" + jargs], capture_output=True, text=True)
        jbad = set()
        for line in (r.stdout + r.stderr).splitlines():
            m = ERR_J.match(line)
            if m: jbad.add(m.group(1)); log.write(line + "\n")
        jbadc = jbad & cands
        print(f"iter {it}: javac rc={r.returncode} files with errors {len(jbad)} (candidates {len(jbadc)})", flush=True)
        if jbad - cands:
            print("  errors in fixed files:", *sorted(jbad - cands)[:20], sep="\n   ")
            if not jbadc: sys.exit(1)
        if jbadc:
            cands -= jbadc; continue
        if r.returncode != 0:
            print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    break
open(a.out, "w").write("\n".join(sorted(os.path.relpath(f, P) for f in cands)) + "\n")
print(f"{len(cands)} candidate files compile")
if a.move:
    for f in sorted(cands):
        rel = os.path.relpath(f, P); dst = os.path.join(M, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True); os.rename(f, dst)
