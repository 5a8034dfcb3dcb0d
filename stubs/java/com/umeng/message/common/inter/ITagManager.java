// Stand-in for the Umeng push SDK (not served by any registry): result of a tag operation.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }
    }
}
