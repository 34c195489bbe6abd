package com.belretec.messenger.support

// Shrunken names of Retrofit's HTTP annotations, as the endpoint interfaces use them.
typealias Mz0 = retrofit2.http.GET
typealias sy1 = retrofit2.http.POST
typealias lZ = retrofit2.http.DELETE
typealias ry1 = retrofit2.http.PATCH
typealias EC1 = retrofit2.http.Path
typealias gO1 = retrofit2.http.Query
typealias SD2 = retrofit2.http.Url
typealias mu = retrofit2.http.Body
