#!/usr/bin/env python3
"""Compiles src/main/java + stubs/java with javac (staged list ignored) into a scratch folder and
reports errors. With --write, drops the first-commit files that don't compile (repeating until the
rest does) and writes them into the pom's staged list.
Usage: python3 .ci/stage.py [--write] [--out DIR] [--grep TEXT]"""
import os, re, subprocess, sys, glob, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
args = sys.argv[1:]
out = args[args.index('--out') + 1] if '--out' in args else tempfile.mkdtemp(prefix='stage-')
grep = args[args.index('--grep') + 1] if '--grep' in args else None
os.makedirs(out + '/r', exist_ok=True)
res = ['-S', 'src/main/res', '-S', 'stubs/res']
for d in sorted(glob.glob('target/aar/*/res')):
    if 'test' not in d and os.listdir(d): res += ['-S', d]
pk = []
for m in sorted(glob.glob('target/aar/*/AndroidManifest.xml')):
    if 'test' in m: continue
    g = re.search(r'package="([^"]+)"', open(m).read())
    if g: pk.append(g.group(1))
r = subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                    '-I', '/usr/share/android-framework-res/framework-res.apk'] + res +
                   ['--extra-packages', ':'.join(pk), '-J', out + '/r'], capture_output=True, text=True)
if r.returncode:
    print('AAPT FAILED\n' + r.stderr); sys.exit(1)
if not os.path.exists('target/cp.txt'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip().split(':')
cp = [c for c in cp if not c.endswith('.aar')] + glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar')
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(
    ['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]],
    capture_output=True, text=True).stdout.split())
def walk(d):
    return [os.path.join(a, f) for a, _, fs in os.walk(d) for f in fs if f.endswith('.java')]
files = walk('src/main/java') + walk('stubs/java') + walk(out + '/r')
excluded = []
while True:
    with open(out + '/files.txt', 'w') as f: f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-proc:none', '-d', out + '/classes', '-cp', ':'.join(cp), '@' + out + '/files.txt'],
                       capture_output=True, text=True)
    errs = re.findall(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M)
    bad = sorted({e[0] for e in errs})
    if '--write' not in args or not bad:
        break
    # new files that only fail through a staged first-commit file wait with it
    first_bad = [b for b in bad if b in first] or bad
    excluded += first_bad
    files = [f for f in files if f not in first_bad]
if '--write' in args:
    pom = open('pom.xml').read()
    items = ''.join('                        <exclude>%s</exclude>\n' % e[len('src/main/java/'):] for e in sorted(excluded))
    pom = re.sub(r'(<!-- STAGED[^\n]*-->\n)(.*?)(\s*<!-- END STAGED -->)', lambda m: m.group(1) + items.rstrip('\n') + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('staged (left out): %d first-commit files' % len(excluded))
lines = r.stderr.splitlines()
shown = [l for l in lines if not grep or grep in l] if grep else lines
print('\n'.join(shown[:3000]))
print('error files: %d, errors: %d' % (len(bad), len(errs)))
