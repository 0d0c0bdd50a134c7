package source

/** Owner of results that HostContext's registry form holds. */
interface ResultSource
