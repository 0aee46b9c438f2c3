package cn.teltaren.xxt.bean.homework;

public class NotFinishedComments {
}
