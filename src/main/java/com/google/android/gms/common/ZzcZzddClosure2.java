package com.google.android.gms.common;

final class ZzcZzddClosure2 extends zzc$zzc {
    ZzcZzddClosure2(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected final byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
