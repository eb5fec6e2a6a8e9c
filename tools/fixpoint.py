# usage: python3 tools/fixpoint.py . [--apply]
# Computes the largest set of 001_com files that compile now (drops failing files until kotlinc and javac
# both pass), writes WORKTREE/001_com/target/fix/{in_java.txt,in_kt.txt,errors.txt}; with --apply rewrites
# the pom's wait list from it. Needs a prior `mvn -B -q -o -pl 001_com -am compile` (R, greenDAO, stubs).
import os,re,subprocess,sys,shutil,collections
H=os.path.dirname(os.path.abspath(__file__))
wt=os.path.abspath(sys.argv[1]); mod=os.path.join(wt,'001_com'); root=os.path.join(mod,'src/main/java')
W=os.path.join(mod,'target/fix'); os.makedirs(W,exist_ok=True)
M2=os.path.expanduser('~/.m2/repository/')
cpf=os.path.join(W,'cp.txt')
if not os.path.exists(cpf):
    subprocess.run(['mvn','-B','-q','-o','-f',os.path.join(mod,'pom.xml'),'dependency:build-classpath','-Dmdep.includeScope=compile','-Dmdep.outputFile='+cpf],check=True)
cp=open(cpf).read().strip().split(':')
cp=[p for p in cp[:next((i for i,p in enumerate(cp) if 'android-test-libs' in p),len(cp))] if p.endswith('.jar') and '/stubs/' not in p]
cp.insert(0,os.path.join(wt,'stubs/target/classes'))
extra=[os.path.join(mod,'target/aapt/r'),os.path.join(mod,'target/greendao/DB/src/main/java-gen')]
kcp=':'.join(M2+j for j in ['org/jetbrains/kotlin/kotlin-compiler-embeddable/1.9.25/kotlin-compiler-embeddable-1.9.25.jar','org/jetbrains/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar','org/jetbrains/annotations/13.0/annotations-13.0.jar','org/jetbrains/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar','org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar','org/jetbrains/kotlin/kotlin-daemon-embeddable/1.9.25/kotlin-daemon-embeddable-1.9.25.jar','org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar'])
allj=[];allk=[]
for dp,dn,fn in os.walk(root):
    for f in fn:
        p=os.path.join(dp,f)
        (allj if f.endswith('.java') else allk).append(p)
for d in extra:
    for dp,dn,fn in os.walk(d):
        for f in fn:
            if f.endswith('.java'): allj.append(os.path.join(dp,f))
fixed=set(p for p in allj if not p.startswith(root))
skip=set(open(H+'/skip.txt').read().split()) if os.path.exists(H+'/skip.txt') else set()
inj=set(p for p in allj if os.path.relpath(p,root) not in skip); ink=set(p for p in allk if os.path.relpath(p,root) not in skip)
errs=collections.defaultdict(list)
def run_k():
    out=W+'/kout'; shutil.rmtree(out,ignore_errors=True)
    if not ink: os.makedirs(out); return []
    cmd=['java','-Xmx4g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-d',out,'-jvm-target','1.8','-nowarn','-no-reflect','-no-stdlib','-cp',':'.join(cp)]+sorted(ink)+sorted(inj)
    r=subprocess.run(cmd,capture_output=True,text=True)
    bad=set()
    for line in (r.stdout+r.stderr).splitlines():
        m=re.match(r'(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):(\d+):(\d+):? error: (.*)',line)
        if m:
            f=os.path.abspath(m.group(1)); bad.add(f); errs[f].append('K '+m.group(2)+': '+m.group(4))
    if r.returncode!=0 and not bad: print(r.stdout[-3000:],r.stderr[-3000:]); sys.exit(1)
    return bad
def run_j():
    out=W+'/jout'; shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
    open(W+'/jfiles','w').write('\n'.join(sorted(inj)))
    cmd=['javac','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','--release','8','-implicit:none','-proc:none','-d',out,'-cp',':'.join(cp+[W+'/kout']),'@'+W+'/jfiles']
    r=subprocess.run(cmd,capture_output=True,text=True)
    bad=set(); cur=None
    for line in (r.stdout+r.stderr).splitlines():
        m=re.match(r'(\S+?\.java):(\d+): error: (.*)',line)
        if m: cur=os.path.abspath(m.group(1)); bad.add(cur); errs[cur].append('J '+m.group(2)+': '+m.group(3))
        elif cur and 'symbol:' in line: errs[cur][-1]+=' ['+line.strip()+']'
    if r.returncode!=0 and not bad: print(r.stdout[-3000:],r.stderr[-3000:]); sys.exit(1)
    return bad
rnd=0
while True:
    rnd+=1
    kb=run_k(); kb-=fixed
    if kb:
        ink-=kb; inj-=kb; print('round',rnd,'kotlin out',len(kb),flush=True); continue
    jb=run_j(); jb-=fixed
    if jb:
        inj-=jb; print('round',rnd,'java out',len(jb),flush=True); continue
    break
rel=lambda s:sorted(os.path.relpath(p,root) for p in s if p.startswith(root))
open(W+'/in_java.txt','w').write('\n'.join(rel(inj)))
open(W+'/in_kt.txt','w').write('\n'.join(rel(ink)))
with open(W+'/errors.txt','w') as f:
    for p in sorted(errs):
        for e in errs[p]: f.write(os.path.relpath(p,root)+': '+e+'\n')
print('in: java',len(rel(inj)),'kt',len(rel(ink)))
if '--apply' in sys.argv:
    subprocess.run(['python3',H+'/sync_pom.py',os.path.join(mod,'pom.xml'),W+'/in_java.txt',W+'/in_kt.txt'],check=True)
