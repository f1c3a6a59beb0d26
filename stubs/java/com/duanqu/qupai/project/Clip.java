// Stand-in for the Qupai SDK's project clip type (com.duanqu.qupai.project), which no registry serves.
// RecordView only declares a field of this type.
package com.duanqu.qupai.project;

public class Clip {
}
